/*
 * 两个作业报告页面共用: 向服务器取报告 (url + "report?classId=..&homeworkId=.."), 显示总览和每题一行;
 * 每题的"?"交给应用 Android.startErrorInfoActivity(题号), 打开该题的答题统计。
 */
function loadReport(url, classId, homeworkId, columns) {
    var status = document.getElementById('status');
    status.textContent = '正在加载报告…';
    var xhr = new XMLHttpRequest();
    xhr.open('GET', url + 'report?classId=' + encodeURIComponent(classId) + '&homeworkId=' + encodeURIComponent(homeworkId));
    xhr.onload = function () {
        if (xhr.status !== 200) {
            status.textContent = xhr.status === 404 ? '没有这份作业的报告' : '报告加载失败 (' + xhr.status + ')';
            return;
        }
        var report = JSON.parse(xhr.responseText);
        status.textContent = '提交人数 ' + report.studentCount + '，全班正确率 ' + report.rightRate + '%';
        showQuestions(report.questions, columns);
    };
    xhr.onerror = function () {
        status.textContent = '网络错误，报告加载失败';
    };
    xhr.send();
}

// columns: 每列 [表头, function (题) { return 文字; }], 最后一列是"?"
function showQuestions(questions, columns) {
    var table = document.getElementById('questions');
    table.innerHTML = '';
    var head = table.createTHead().insertRow();
    columns.concat([['详情']]).forEach(function (column) {
        head.appendChild(document.createElement('th')).textContent = column[0];
    });
    var body = table.createTBody();
    questions.forEach(function (question) {
        var row = body.insertRow();
        columns.forEach(function (column) {
            row.insertCell().textContent = column[1](question);
        });
        var ask = row.insertCell().appendChild(document.createElement('button'));
        ask.textContent = '?';
        ask.onclick = function () {
            Android.startErrorInfoActivity(String(question.index));
        };
    });
}
